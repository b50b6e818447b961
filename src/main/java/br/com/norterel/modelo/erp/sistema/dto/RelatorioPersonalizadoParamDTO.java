/*
 * Describes one report parameter exchanged as JSON: its name, type, code, value, and the filtering
 * and display settings attached to it. A readable description is derived from the name by
 * StringUtilitario.formataCamelCase in every constructor and again in setParametro, so renaming
 * keeps the two in step until setDescricaoParametro is called. The two shorter constructors create
 * an empty display object, while the longest one stores whatever display object it is given.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.utilitario.StringUtilitario;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so payloads with extra
 * fields still map onto this type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RelatorioPersonalizadoParamDTO implements Serializable {
	private static final long serialVersionUID = 1454595890496677984L;

    /**
     * No constructor fills codigo; it is set only through setCodigo.
     */
    private String codigo;
	private String parametro;
    private Integer parametroTipo;
    private String valor;
	private String descricaoParametro;
	private Integer parametroCodigo;
    private FiltragemDTO filtragem;
    private VisualizacaoDTO visualizacao;

	public RelatorioPersonalizadoParamDTO() {}

	public RelatorioPersonalizadoParamDTO(String parametro, FiltragemDTO filtragem, Integer parametroTipo) {
	    this.parametro = parametro;
	    this.filtragem = filtragem;
        this.parametroTipo = parametroTipo;
	    descricaoParametro = StringUtilitario.formataCamelCase(parametro);
        // The shorter constructors attach an empty display object, so getVisualizacao is non-null
        // right after they run.
        visualizacao = new VisualizacaoDTO();
	}

	public RelatorioPersonalizadoParamDTO(String parametro, FiltragemDTO filtragem,
                                          Integer parametroTipo, Integer parametroCodigo) {
        this.parametro = parametro;
        this.filtragem = filtragem;
        this.parametroTipo = parametroTipo;
        descricaoParametro = StringUtilitario.formataCamelCase(parametro);
        this.parametroCodigo = parametroCodigo;
        visualizacao = new VisualizacaoDTO();
	}

    public RelatorioPersonalizadoParamDTO(String parametro, FiltragemDTO filtragem, Integer parametroTipo,
                                          Integer parametroCodigo, VisualizacaoDTO visualizacao, String valor) {
        this.parametro = parametro;
        this.filtragem = filtragem;
        this.parametroTipo = parametroTipo;
        this.parametroCodigo = parametroCodigo;
        // The display object is stored as given, so passing null here leaves getVisualizacao
        // returning null.
        this.visualizacao = visualizacao;
        descricaoParametro = StringUtilitario.formataCamelCase(parametro);
        this.valor = valor;
    }

	public String getParametro() {
		return parametro;
	}

	public void setParametro(String parametro) {
		this.parametro = parametro;
		// Recomputes the description from the new name, overwriting any text set earlier through
		// setDescricaoParametro.
		descricaoParametro = StringUtilitario.formataCamelCase(parametro);
	}

	public FiltragemDTO getFiltragem() {
		return filtragem;
	}

	public void setFiltragem(FiltragemDTO filtragem) {
		this.filtragem = filtragem;
	}

	public Integer getParametroTipo() {
		return parametroTipo;
	}

	public void setParametroTipo(Integer parametroTipo) {
		this.parametroTipo = parametroTipo;
	}

	public String getDescricaoParametro() {
		return descricaoParametro;
	}

	/**
	 * Text set here lasts only until the next setParametro call, which derives the description
	 * again from the name.
	 */
	public void setDescricaoParametro(String descricaoParametro) {
		this.descricaoParametro = descricaoParametro;
	}

	public Integer getParametroCodigo() {
		return parametroCodigo;
	}

	public void setParametroCodigo(Integer parametroCodigo) {
		this.parametroCodigo = parametroCodigo;
	}

    public VisualizacaoDTO getVisualizacao() {
        return visualizacao;
    }

    public void setVisualizacao(VisualizacaoDTO visualizacao) {
        this.visualizacao = visualizacao;
    }

    public String getValor() {
        return valor;
    }
    
    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

}
