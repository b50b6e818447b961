package br.com.norterel.modelo.comum.filtro;

import lombok.Getter;
import lombok.Setter;

/**
 * Parâmetro de consulta da comparação de revisões: e é o nome completo da classe da entidade
 * (vazio usa a primeira entidade modificada na revisão).
 */
@Getter
@Setter
public class AuditoriaComparaFiltro {

    private String e;

}
