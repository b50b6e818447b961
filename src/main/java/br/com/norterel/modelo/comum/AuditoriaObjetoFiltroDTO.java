package br.com.norterel.modelo.comum;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import java.util.Calendar;

import lombok.Getter;
import lombok.Setter;

/**
 * Filtro das revisões de auditoria: entidade (nome completo da classe), id da entidade, número da
 * revisão, nome do usuário e período.
 */
@Getter
@Setter
public class AuditoriaObjetoFiltroDTO extends Filtro {

	private static final long serialVersionUID = 3617925019484331958L;

	private String entidade;

	private Long idEntidade;

	private Long revisao;

	private String usuarioNome;

	@MozaikoData
	private Calendar dataInicial;

	@MozaikoData
	private Calendar dataFinal;

}
