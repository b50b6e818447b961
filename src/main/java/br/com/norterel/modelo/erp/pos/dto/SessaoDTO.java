/*
 * A serializable, mostly read-only view of one sessao: id, codigo, start and end timestamps, and
 * perfil, estabelecimento and usuario as strings. Values come in through the constructors, and
 * usuario is the only field with a setter, so it is the only one that can be filled in after
 * construction.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class SessaoDTO implements Serializable {

    private static final long serialVersionUID = 906637867042416690L;

    private Long id;
    private String codigo;

    /**
     * Neither timestamp has NotNull, so a session object may lack inicio, conclusao or both.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    private String perfil;
    private String estabelecimento;

    private String usuario;

    /**
     * Leaves every field null, and of these only usuario can be set afterwards through this
     * class's methods.
     */
    public SessaoDTO() {

    }

    /**
     * Leaves usuario null; setUsuario can supply it later.
     */
    public SessaoDTO(final Long id, final String codigo, final Calendar inicio, final Calendar conclusao,
                     final String perfil, String estabelecimento) {

        this.id = id;
        this.codigo = codigo;
        this.inicio = inicio;
        this.conclusao = conclusao;
        this.perfil = perfil;
        this.estabelecimento = estabelecimento;
    }

    public SessaoDTO(Long id, String codigo, Calendar inicio, Calendar conclusao, String perfil, String estabelecimento, String usuario) {
        this.id = id;
        this.codigo = codigo;
        this.inicio = inicio;
        this.conclusao = conclusao;
        this.perfil = perfil;
        this.estabelecimento = estabelecimento;
        this.usuario = usuario;
    }

    public Long getId() {

        return id;
    }

    public String getCodigo() {

        return codigo;
    }

    /**
     * Returns the stored Calendar itself, so a caller that changes it also changes this object.
     */
    public Calendar getInicio() {

        return inicio;
    }

    public Calendar getConclusao() {

        return conclusao;
    }

    public String getPerfil() {

        return perfil;
    }

    public String getEstabelecimento() {
        return estabelecimento;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }
}
